/*
 * These tests cover saving, updating and deleting people through PersonRepository, and the named
 * queries of people, categories, tags and verifications through the shared entity manager. The
 * people come from ShopTest.newPerson and their addresses from newAddress, and each stored value
 * is unique, so searches in the shared database match only this test's rows. Some tests check what
 * the saved graph keeps: cascades, audit fields, versions and removal on update. Others check
 * lookups, login and verification expiry, plus the address fallbacks, the JSON view and the MD5
 * helper.
 */
package nz.net.dramevan.westore

import com.fasterxml.jackson.databind.ObjectMapper

import nz.net.dramevan.westore.domain.Order
import nz.net.dramevan.westore.domain.Person
import nz.net.dramevan.westore.domain.PersonAddress
import nz.net.dramevan.westore.domain.PersonCategory
import nz.net.dramevan.westore.domain.PersonVerification
import nz.net.dramevan.westore.domain.PersonVerificationType
import nz.net.dramevan.westore.helper.DigestHelper

import org.junit.jupiter.api.Test
import org.springframework.orm.ObjectOptimisticLockingFailureException

import static org.junit.jupiter.api.Assertions.*

class PersonTest extends ShopTest {

    // Addresses are active unless stated, and the fixed street is what the reload test compares.
    static PersonAddress newAddress(Person person, boolean active = true) {
        new PersonAddress(person: person, street: '1 Queen St', city: 'Auckland', country: 'NZ', postalCode: '1010', active: active)
    }

    @Test
    void savesAndReloadsPersonWithAddressesCategoryAndOrders() {
        Person person = newPerson()
        // The new category is expected to be stored along with the person.
        person.category = new PersonCategory(title: 'Wholesale', discount: 5.5)
        person.addressList << newAddress(person)
        person.orderList << new Order(person: person, amount: 9.99)
        Person saved = persons.save(person)

        // The collections are read inside a transaction so they can load while the session is
        // open.
        inTransaction {
            Person found = persons.findById(saved.id).get()
            assertEquals('Wholesale', found.category.title)
            assertEquals(['1 Queen St'], found.addressList*.street)
            assertEquals([9.99], found.orderList*.amount)
            assertNotNull(found.createdOn)
            assertNotNull(found.addressList[0].updatedOn)
            // The version starts at 0 on the first save and must become 1 after one update.
            // createdOn must stay the same while updatedOn must not move back.
            assertEquals(0L, found.version)
            assertTrue(found.active)
        }
        saved.name = 'Renamed'
        Person updated = persons.save(saved)
        assertEquals(1L, updated.version)
        assertEquals(saved.createdOn, updated.createdOn)
        assertTrue(updated.updatedOn >= saved.updatedOn)
    }

    @Test
    void deletingPersonKeepsSharedCategoryAndItsOtherPersons() {
        Person first = newPerson()
        first.category = new PersonCategory(title: 'Shared', discount: 1)
        first = persons.save(first)
        Person second = newPerson()
        second.category = first.category
        second = persons.save(second)

        // Deleting the first person must not remove the category that the second person still
        // uses.
        persons.deleteById(first.id)
        assertFalse(persons.existsById(first.id))
        assertEquals(first.category.id, persons.findById(second.id).get().category.id)
    }

    @Test
    void updateDropsInactiveOrdersAndAddresses() {
        Person person = newPerson()
        // << returns the list, so the calls chain. The second address is inactive.
        person.addressList << newAddress(person) << newAddress(person, false)
        person.orderList << new Order(person: person) << new Order(person: person, active: false)
        Person saved = persons.save(person)
        // The first save is expected to store inactive addresses too.
        assertEquals([true, false], saved.addressList*.active)

        saved.name = 'Changed'
        // After the update, only the active addresses and orders are expected back.
        Person updated = persons.save(saved)
        assertEquals([true], updated.addressList*.active)
        assertEquals([true], updated.orderList*.active)
    }

    @Test
    void findsByPartOfMobileOrEmail() {
        Person person = persons.save(newPerson())
        assertEquals([person.id], persons.findByMobile(person.mobile.substring(2))*.id)
        assertEquals([person.id], persons.findByEmail(person.email.toLowerCase().substring(3))*.id)
    }

    @Test
    void namedQueriesOfPersonAndCategory() {
        Person person = persons.save(newPerson('pass'))
        Person inactive = newPerson()
        inactive.active = false
        inactive = persons.save(inactive)
        // merge returns the managed copy, which carries the generated id once the transaction
        // commits.
        PersonCategory category = inTransaction { entityManager.merge(new PersonCategory(title: 'Retail', discount: 0)) }

        List<Long> all = entityManager.createNamedQuery('Person.findAll').resultList*.id
        assertTrue(person.id in all)
        assertFalse(inactive.id in all)
        // The named query compares stored hashes, so the closure hashes the plain password first.
        def login = { String password ->
            entityManager.createNamedQuery('Person.canLoginByEmail')
                    .setParameter('email', person.email).setParameter('password', DigestHelper.encodeAsMD5(password)).resultList*.id
        }
        assertEquals([person.id], login('pass'))
        assertEquals([], login('wrong'))
        assertTrue(category.id in entityManager.createNamedQuery('PersonCategory.findAll').resultList*.id)
        assertEquals('Retail', entityManager.createNamedQuery('PersonCategory.getById').setParameter('id', category.id).singleResult.title)
    }

    @Test
    void verificationCodeMatchesUntilItExpires() {
        Person person = persons.save(newPerson())
        PersonVerification verification = inTransaction {
            entityManager.merge(new PersonVerification(person: person, code: 'abc'))
        }
        // One day in milliseconds is 86,400,000.
        long day = 24 * 60 * 60 * 1000
        // The expiry is expected to fall one day after creation, within one second.
        assertTrue(Math.abs(verification.expiredOn.time - verification.createdOn.time - day) < 1000)

        // The closure runs either named query with the person and the EMAIL type fixed, so only
        // the code varies.
        def find = { String name, String code ->
            entityManager.createNamedQuery("PersonVerification.${name}").setParameter('person', person)
                    .setParameter('type', PersonVerificationType.EMAIL).setParameter('code', code).resultList
        }
        assertEquals([verification.id], find('findByPersonAndCodeAndType', 'abc')*.id)
        // verify yields a count, 1 when the code matches and 0 when it does not.
        assertEquals([1L], find('verify', 'abc'))
        assertEquals([0L], find('verify', 'abd'))

        inTransaction {
            // This native SQL moves the expiry one second into the past, so the same code can then
            // be checked as expired.
            entityManager.createNativeQuery('UPDATE osnz_person_verification SET expired_on = ? WHERE id = ?')
                    .setParameter(1, new Date(System.currentTimeMillis() - 1000)).setParameter(2, verification.id).executeUpdate()
        }
        assertEquals([], find('findByPersonAndCodeAndType', 'abc'))
        assertEquals([0L], find('verify', 'abc'))
    }

    @Test
    void staleWriteFailsOnVersion() {
        Person person = persons.save(newPerson())
        // This copy is loaded before the update below, so it still holds version 0 when it is
        // saved after the version has moved to 1.
        Person stale = persons.findById(person.id).get()
        person.name = 'First'
        persons.save(person)
        stale.name = 'Second'
        assertThrows(ObjectOptimisticLockingFailureException) { persons.save(stale) }
    }

    @Test
    void addressContactFallsBackToPerson() {
        Person person = newPerson()
        PersonAddress address = newAddress(person)
        // An address with no contact of its own falls back to the person's name and mobile. Values
        // set on the address win, and with no person the contact name is null.
        assertEquals(person.name, address.contactName)
        assertEquals(person.mobile, address.phone)
        address.contactName = 'Reception'
        address.phone = '09 555'
        assertEquals('Reception', address.contactName)
        assertEquals('09 555', address.phone)
        assertNull(new PersonAddress().contactName)
    }

    @Test
    void jsonKeepsIgnoredFieldsOutAndSkipsUnknownOnes() {
        Person person = newPerson()
        person.addressList << newAddress(person)
        String json = new ObjectMapper().writeValueAsString(persons.save(person))
        assertTrue(json.contains(person.email))
        // Each name is searched as a quoted JSON key, and the name also serves as the assertion
        // message.
        ['version', 'active', 'addressList', 'password'].each { assertFalse(json.contains("\"${it}\"" as String), it) }

        // The unknown key must be skipped rather than fail the read. The password is accepted on
        // input, while version and active in the JSON are ignored, so they keep 0 and true.
        Person read = new ObjectMapper().readValue('{"name":"Ann","password":"x","unknown":1,"version":7,"active":false}', Person)
        assertEquals('Ann', read.name)
        assertEquals('x', read.password)
        assertEquals(0L, read.version)
        assertTrue(read.active)
    }

    @Test
    void md5OfPasswordAndBlank() {
        // A password hashes to 32 lowercase hex characters. A blank or null input gives null
        // instead of a hash.
        assertEquals('5ebe2294ecd0e0f08eab7690d2a6ee69', DigestHelper.encodeAsMD5('secret'))
        assertNull(DigestHelper.encodeAsMD5('  '))
        assertNull(DigestHelper.encodeAsMD5(null))
    }
}
