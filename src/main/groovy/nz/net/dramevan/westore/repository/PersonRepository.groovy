/*
 * Read-only Spring Data JPA searches that find people by a partial mobile number or email address.
 */
package nz.net.dramevan.westore.repository

import nz.net.dramevan.westore.domain.Person

import org.springframework.data.jpa.repository.JpaRepository
import org.springframework.data.jpa.repository.Query
import org.springframework.data.repository.query.Param
import org.springframework.transaction.annotation.Transactional

/**
 * JPA2 repository implementation for persons.
 */
interface PersonRepository extends JpaRepository<Person, Long> {
    
    /**
     * Case-sensitive substring match: a search for 021 returns every person whose stored mobile
     * contains those digits anywhere.
     */
    @Transactional(readOnly = true)
    @Query("SELECT OBJECT(p) FROM Person p WHERE p.mobile LIKE CONCAT('%', :mobile, '%')")
    List<Person> findByMobile(@Param("mobile") String mobile)
    
    /**
     * Both sides are lower-cased, so this email substring match ignores case.
     */
    @Transactional(readOnly = true)
    @Query("SELECT OBJECT(p) FROM Person p WHERE LOWER(p.email) LIKE CONCAT('%', LOWER(:email), '%')")
    List<Person> findByEmail(@Param("email") String email)
    
}
